package listeners;

/** Receives the result of SaveChannelsTask. */
public interface ChannelSaveListener {
    void onChannelsSaved(boolean success);
}
