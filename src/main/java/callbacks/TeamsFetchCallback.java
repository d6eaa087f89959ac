package callbacks;

import com.cynevio.fieldmetrics.pojos.Holder_User;

import java.util.ArrayList;

/** Receives the users fetched by p_teams_and_members_async. */
public interface TeamsFetchCallback {
    void onUsersFetched(boolean success, ArrayList<Holder_User> users);
}
