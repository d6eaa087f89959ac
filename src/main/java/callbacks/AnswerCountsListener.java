package callbacks;

/** Screen side of the question generation for an outlet. */
public interface AnswerCountsListener extends listeners.AnswerCountsListener {
}
