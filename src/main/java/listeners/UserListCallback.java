package listeners;

import com.cynevio.fieldmetrics.pojos.Holder_User;

import java.util.ArrayList;

/** Receives the users loaded by FetchUsersTask. */
public interface UserListCallback {
    void onUsersLoaded(ArrayList<Holder_User> users);
}
