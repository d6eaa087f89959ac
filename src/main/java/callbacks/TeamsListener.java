package callbacks;

import com.cynevio.fieldmetrics.pojos.Holder_Teams;

import java.util.ArrayList;

/** Receives the teams loaded by TeamLoadTask. */
public interface TeamsListener {
    void onTeamsLoaded(ArrayList<Holder_Teams> teams, int teamCount);
}
