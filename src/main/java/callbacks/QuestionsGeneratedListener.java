package callbacks;

/** Screen side of the journey plan summary load. */
public interface QuestionsGeneratedListener extends listeners.QuestionsGeneratedListener {
}
