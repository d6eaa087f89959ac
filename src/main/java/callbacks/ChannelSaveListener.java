package callbacks;

/** Screen side of the channels save. */
public interface ChannelSaveListener extends listeners.ChannelSaveListener {
}
