package callbacks;

import com.cynevio.fieldmetrics.pojos.HolderSettings;

import java.util.ArrayList;

/** Receives the server settings fetched by p_fetch_settings_async. */
public interface SettingsCallback {
    void onSettingsFetched(ArrayList<HolderSettings> settings);
}
