package app.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.m_2;

import tasks.TaskSource;

interface RequestExecutor {
  void execute(m_2 client, ListenerHolder.ListenerKey listenerKey, boolean isNotifyLocationError, TaskSource taskSource);
}
