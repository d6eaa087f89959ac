/*
 * Decides whether a survey question must have a photo before the user may move on, and which toast
 * message to show. The constructor copies the question's image mode, type, score operator and the
 * device allow-delete flag into static fields and creates a fresh ImageRequiredHolder, so
 * evaluate() works on the state of the most recently constructed instance. evaluate() resets the
 * move-on flag, then either blocks outright for mode 2 or sends modes 3 and 5 to evaluateWhenMet
 * and modes 4 and 6 to evaluateWhenNotMet. Those compare the human answer with the expected value
 * by question type and operator, and write the message and flag into the shared holder.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import com.cynevio.fieldmetrics.pojos.HolderQuestionsTrans;
import com.cynevio.fieldmetrics.pojos.ImageRequiredHolder;

public class QuestionImageRequirement {

    /**
     * Result object shared by every instance because it is static. Each constructor call replaces
     * it, and all evaluation methods write into it and return it.
     */
    private static ImageRequiredHolder imageHolder;
    /**
     * Device setting read once per construction. When it equals 1, each blocking message is
     * replaced by its "ANSWER DELETED!!" variant; any other value keeps the plain wording.
     */
    private static int allowDelete;
    /**
     * Comparison code from the question, handled from 0 to 6. A value outside that range matches
     * no case, so types 2 to 4 then set neither a message nor a block.
     */
    private static int scoreOperator;
    /**
     * Question type code. 2, 3 and 4 are the yes/no, numeric and date branches, 1 only sets a
     * message, and any other code leaves the holder untouched.
     */
    private static int questionTypeId;
    private static HolderQuestionsTrans question;
    /**
     * Image mode: 2 always blocks, 3 and 5 run the met checks, 4 and 6 run the reversed checks,
     * and any other value leaves moving on allowed.
     */
    private static int imageRequired;

    /**
     * Writes every static field, so creating a second instance changes what an earlier instance's
     * evaluate() reads. The allow-delete flag is sampled here, not at evaluation time.
     */
    public QuestionImageRequirement(HolderQuestionsTrans q){
        question = q;
        imageRequired = q.getImageRequired();
        allowDelete = AppUtils.DeviceFlags.getAllowDeleteSetting();
        scoreOperator = q.getScoreOperator();
        questionTypeId = q.getQuestionTypeID();
        imageHolder = new ImageRequiredHolder();
    }

    /**
     * Inclusive on both ends: isBetween(5, 5, 10) and isBetween(10, 5, 10) are true, and
     * isBetween(10.5, 5, 10) is false. When lower is above upper, no value is between. Date
     * callers pass long milliseconds, which are widened to double here.
     */
    public static boolean isBetween(double x, double lower, double upper) {
        return lower <= x && x <= upper;
    }

    /**
     * Blocks when the answer satisfies the question's condition under scoreOperator. Except for
     * type 1, it only sets the flag to false or changes the message, so it relies on evaluate()
     * having reset the flag to true first. It returns the shared holder, but evaluate() ignores
     * the returned value and reads the field instead.
     */
    private ImageRequiredHolder evaluateWhenMet(int qTypeId) {
        switch (qTypeId) {
            case 1: {
                // Type 1 keeps moving on allowed and only records a reminder message.
                imageHolder.setBlnAllowMoveToNextQuestion(true);
                imageHolder.setStrToastMessage("An Image is required");
                break;
            }
            //yesno
            case 2: {
                // Precondition: the expected answer is non-null for yes/no questions, since it is
                // dereferenced before any check.
                String expAns = question.getExepectedAnswer();
                // Any expected text other than "false", ignoring case, is labelled "Yes" in the
                // message.
                String answerLabel = "Yes";
                if (expAns.compareToIgnoreCase("false")==0) {
                    answerLabel = "No";
                }
                boolean blnHasAnswer = question.isBlnQuestionAnsweredByHuman();
                int actualAnswer = question.getActualAnswerBool();
                int expectedAnswer = AppUtils.booleanStringToInt(expAns);
                // Without a human answer nothing changes, so the question can be passed.
                if (blnHasAnswer) {
                    switch (scoreOperator) {
                        // Operator 0 blocks on a matching answer and 1 on a differing one; other
                        // operators do nothing for yes/no. Here the delete wording and the plain
                        // wording are alternatives, whereas the numeric branch sets the plain one
                        // first and may overwrite it.
                        case 0: {
                            if (actualAnswer == expectedAnswer) {
                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  Equals " + answerLabel);

                                } else {
                                    imageHolder.setStrToastMessage("A Picture is required for this question if answer  Equals " + answerLabel);
                                }
                            }
                            break;
                        }
                        case 1: {
                            if (actualAnswer != expectedAnswer) {
                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  Does not Equal " + answerLabel);
                                } else {
                                    imageHolder.setStrToastMessage("A Picture is required for this question if answer  Does not Equal " + answerLabel);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    //do nothing if there is no answer
                }
                break;
            }

            case 3: {
                // numeric
                String expAns = question.getExepectedAnswer();
                boolean blnHasAnswer = question.isBlnQuestionAnsweredByHuman();
                // A null or blank expected value counts as unanswered. This keeps Double.valueOf
                // below from being handed empty text.
                if(expAns == null || expAns.trim().compareToIgnoreCase("") == 0) {
                    blnHasAnswer = false;
                }

                if (blnHasAnswer) {
                    // A non-numeric expected string makes Double.valueOf throw
                    // NumberFormatException, which this method does not catch.
                    double expectedAnswer = Double.valueOf(expAns);
                    // Both sides are compared as doubles, so texts such as "10" and "10.0" parse
                    // to the same value and count as equal.
                    double actualAnswer = Double.valueOf(question.getActualAnswerNumeric());
                    // Operators here are 0 equal, 1 not equal, 2 greater, 3 less, 4 at least, 5 at
                    // most, and 6 inclusive range up to the maximum. Example: expected "10",
                    // answer 12 and operator 2 block with a message ending "Greater Than 10.0",
                    // because the double prints with a decimal.
                    switch (scoreOperator) {
                        case 0: {
                            if (actualAnswer == expectedAnswer) {
                                // The plain message is set first and is overwritten when
                                // allowDelete is 1. The flag is cleared last in each case.
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer  Equals " + expectedAnswer);
                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  Equals " + expectedAnswer);
                                }
                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                            }
                            break;
                        }
                        case 1: {
                            if (actualAnswer != expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer  Does not Equal " + expectedAnswer);
                                if (allowDelete == 1) {
                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  Does not Equal " + expectedAnswer);
                                }
                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                            }
                            break;
                        }
                        case 2: {
                            if (actualAnswer > expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer is Greater Than " + expectedAnswer);
                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer is Greater Than " + expectedAnswer);
                                }
                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                            }
                            break;
                        }
                        case 3: {
                            if (actualAnswer < expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer  is Less Than " + expectedAnswer);
                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  is Less Than " + expectedAnswer);
                                }
                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                            }
                            break;
                        }
                        case 4: {
                            if (actualAnswer >= expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer  is Greater than OR Equal to " + expectedAnswer);
                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  is Greater than OR Equal to " + expectedAnswer);
                                }
                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                            }
                            break;
                        }
                        case 5: {
                            if (actualAnswer <= expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer  is Less Than OR Equal to " + expectedAnswer);
                                if (allowDelete == 1) {
                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  is Less Than OR Equal to " + expectedAnswer);
                                }
                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                            }
                            break;
                        }
                        case 6: {
                            double expectedMaxAnswerConstraint = question.getExpectedMaxAnsNumber();
                            // The message is set before the range test, so an answer outside the
                            // range leaves it set while moving on stays allowed. Example: with
                            // range 5 to 10, answer 7 blocks, and answer 12 only sets the message.
                            imageHolder.setStrToastMessage("A Picture is required for this question if answer  Between " + expectedAnswer + " and " + expectedMaxAnswerConstraint);
                            if (isBetween(actualAnswer, expectedAnswer, expectedMaxAnswerConstraint)) {

                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  Between " + expectedAnswer + " and " + expectedMaxAnswerConstraint);
                                }
                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                            }
                            break;
                        }
                    }
                } else {
                    //do nothing if there is no answer
                }
                break;

            }

            case 4: {
                //date
                String rawExpAns = question.getExepectedAnswer();
                // shortened form, used only in the messages
                String expAns = rawExpAns;
                // The display copy is cut to its first 10 characters. A shorter string throws
                // inside the try and keeps its full text.
                if (expAns != null && AppUtils.isNotEmpty(expAns)) {
                    try {
                        expAns = expAns.substring(0, 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                String actualAnswer = question.getActualAnswerDate();
                // Precondition: a non-empty actual date has at least 10 characters, since this
                // substring runs outside any try block.
                if (AppUtils.isNotEmpty(actualAnswer)) {
                    actualAnswer = actualAnswer.substring(0, 10);
                }
                try {
                    // The untruncated expected string is parsed, while the actual one was
                    // truncated. Any exception in this block is printed and swallowed, leaving the
                    // holder as it was.
                    long expectedAnswerLong = AppUtils.dateStringToMillis(rawExpAns, true);
                    long actualAnswerLong = AppUtils.dateStringToMillis(actualAnswer, true);

                    // A non-positive parsed time counts as no answer and leaves the holder
                    // unchanged.
                    if (actualAnswerLong > 0) {
                        // Operator codes mean the same as in the numeric branch. Most cases set
                        // the message before comparing, so it remains even when the date passes;
                        // only operator 2 sets it inside the check.
                        switch (scoreOperator) {
                            case 0: {
                                imageHolder.setStrToastMessage("A Picture is required for this question if Date is " + expAns);
                                if (actualAnswerLong == expectedAnswerLong) {

                                    if (allowDelete == 1) {

                                        imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is " + expAns);
                                    }
                                    imageHolder.setBlnAllowMoveToNextQuestion(false);
                                }
                                break;
                            }
                            case 1: {
                                imageHolder.setStrToastMessage("A Picture is required for this question if Date is  NOT " + expAns);
                                if (actualAnswerLong != expectedAnswerLong) {

                                    if (allowDelete == 1) {

                                        imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  NOT " + expAns);
                                    }
                                    imageHolder.setBlnAllowMoveToNextQuestion(false);
                                }

                                break;
                            }
                            case 2: {

                                if (actualAnswerLong > expectedAnswerLong) {

                                    imageHolder.setStrToastMessage("A Picture is required for this question if Date is  After " + expAns);
                                    if (allowDelete == 1) {

                                        imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  After " + expAns);
                                    }
                                    imageHolder.setBlnAllowMoveToNextQuestion(false);

                                }

                                break;
                            }
                            case 3: {
                                imageHolder.setStrToastMessage("A Picture is required for this question if Date is  Before " + expAns);

                                if (actualAnswerLong < expectedAnswerLong) {

                                    if (allowDelete == 1) {

                                        imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  Before " + expAns);
                                    }
                                    imageHolder.setBlnAllowMoveToNextQuestion(false);
                                }

                                break;
                            }
                            case 4: {

                                imageHolder.setStrToastMessage("A Picture is required for this question if Date is  on or After " + expAns);

                                if (actualAnswerLong >= expectedAnswerLong) {

                                    if (allowDelete == 1) {

                                        imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  On or After " + expAns);
                                    }
                                    imageHolder.setBlnAllowMoveToNextQuestion(false);
                                }

                                break;
                            }
                            case 5: {

                                imageHolder.setStrToastMessage("A Picture is required for this question if Date is  Before or On " + expAns);

                                if (actualAnswerLong <= expectedAnswerLong) {

                                    if (allowDelete == 1) {

                                        imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  Before or On " + expAns);
                                    }
                                    imageHolder.setBlnAllowMoveToNextQuestion(false);
                                }

                                break;
                            }
                            case 6: {

                                //constraint
                                long expectedMaxAnswerConstraint = question.getExpectedMaxAnsDate();
                                // The range check runs only when a positive maximum date is
                                // configured. Otherwise operator 6 sets nothing.
                                if (expectedMaxAnswerConstraint > 0) {
                                    String maxdate = AppUtils.millisToDateString(expectedMaxAnswerConstraint);
                                    imageHolder.setStrToastMessage("A Picture is required for this question if Date is  Between " + expAns + " and " + maxdate);
                                    // Inclusive comparison in milliseconds. The maximum is taken
                                    // directly from the question and is formatted only for the
                                    // message.
                                    if (isBetween(actualAnswerLong, expectedAnswerLong, expectedMaxAnswerConstraint)) {

                                        if (allowDelete == 1) {

                                            imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  Between " + expAns + " and " + maxdate);
                                        }
                                        imageHolder.setBlnAllowMoveToNextQuestion(false);
                                    }


                                }
                                break;
                            }

                        }

                    } else {
                        //do nothing if there is no answer

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

        }
        // Returns the same holder object that the static field refers to.
        return imageHolder;
    }

    /**
     * Counterpart of evaluateWhenMet that blocks on the reversed check for each operator. For
     * yes/no and operators 0 and 1, equal and not equal swap; operators 2 to 5 swap the direction
     * of the comparison; and 6 blocks outside the range. Example with expected 10 and operator 2:
     * the met check blocks 12, this one blocks 8, and exactly 10 is blocked by neither.
     */
    private ImageRequiredHolder evaluateWhenNotMet(int qTypeId) {
        switch (qTypeId) {
            case 1: {
                imageHolder.setBlnAllowMoveToNextQuestion(true);
                imageHolder.setStrToastMessage("An Image is required");
                break;
            }
            //yesno
            case 2: {
                String expAns = question.getExepectedAnswer();
                String answerLabel = "Yes";
                // As in the met branch, the expected answer is dereferenced directly, so it must
                // be non-null.
                if (expAns.compareToIgnoreCase("false")==0) {
                    answerLabel = "No";
                }
                boolean blnHasAnswer = question.isBlnQuestionAnsweredByHuman();
                int actualAnswer = question.getActualAnswerBool();
                int expectedAnswer = AppUtils.booleanStringToInt(expAns);
                if (blnHasAnswer) {
                    // Operator 0 blocks on a differing answer and 1 on a matching one; other
                    // operators do nothing.
                    switch (scoreOperator) {
                        case 0: {
                            if (actualAnswer != expectedAnswer) {
                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  Does not Equal " + answerLabel);
                                } else {
                                    imageHolder.setStrToastMessage("A Picture is required for this question if answer  Does not Equal " + answerLabel);
                                }
                            }
                            break;
                        }
                        case 1: {
                            if (actualAnswer == expectedAnswer) {
                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  Equals " + answerLabel);

                                } else {
                                    imageHolder.setStrToastMessage("A Picture is required for this question if answer  Equals " + answerLabel);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    //do nothing if there is no answer
                }
                break;
            }

            case 3: {
                // numeric
                String expAns = question.getExepectedAnswer();
                boolean blnHasAnswer = question.isBlnQuestionAnsweredByHuman();
                // Same rule as in met mode: a null or blank expected value skips evaluation
                // entirely.
                if(expAns == null || expAns.trim().compareToIgnoreCase("") == 0) {
                    blnHasAnswer = false;
                }
                if (blnHasAnswer) {
                    double expectedAnswer = Double.valueOf(expAns);
                    double actualAnswer = Double.valueOf(question.getActualAnswerNumeric());
                    // Operators here are 0 not equal, 1 equal, 2 less, 3 greater, 4 at most, 5 at
                    // least, and 6 outside the inclusive range.
                    switch (scoreOperator) {
                        case 0: {
                            if (actualAnswer != expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer  Does not Equal " + expectedAnswer);
                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  Does not Equal " + expectedAnswer);
                                }
                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                            }
                            break;
                        }
                        case 1: {
                            if (actualAnswer == expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer  Equals " + expectedAnswer);
                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  Equals " + expectedAnswer);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);
                            }

                            break;
                        }
                        case 2: {
                            if (actualAnswer < expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer  is Less Than " + expectedAnswer);
                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  is Less Than " + expectedAnswer);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }
                            break;
                        }
                        case 3: {
                            if (actualAnswer > expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer is Greater Than " + expectedAnswer);
                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer is Greater Than " + expectedAnswer);
                                }
                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }
                            break;
                        }

                        case 4: {
                            if (actualAnswer <= expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer  is Less Than OR Equal to " + expectedAnswer);
                                if (allowDelete == 1) {
                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  is Less Than OR Equal to " + expectedAnswer);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }
                            break;
                        }
                        case 5: {
                            if (actualAnswer >= expectedAnswer) {
                                imageHolder.setStrToastMessage("A Picture is required for this question if answer  is Greater than OR Equal to " + expectedAnswer);
                                if (allowDelete == 1) {
                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  is Greater than OR Equal to " + expectedAnswer);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }
                            break;
                        }
                        case 6: {
                            double expectedMaxAnswerConstraint = question.getExpectedMaxAnsNumber();

                            // The message is set whatever the answer, and only an answer outside
                            // the inclusive range blocks. Example: with range 5 to 10, answer 12
                            // blocks and answer 10 passes.
                            imageHolder.setStrToastMessage("A Picture is required for this question if answer  is not  Between " + expectedAnswer + " and " + expectedMaxAnswerConstraint);
                            if (!isBetween(actualAnswer, expectedAnswer, expectedMaxAnswerConstraint)) {

                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Answer  is not  Between " + expectedAnswer + " and " + expectedMaxAnswerConstraint);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }
                            break;
                        }


                    }
                } else {
                    //do nothing if there is no answer
                }
                break;

            }
            case 4: {
                //date
                String rawExpAns = question.getExepectedAnswer();
                // shortened form, used only in the messages
                String expAns = rawExpAns;
                if (expAns != null && AppUtils.isNotEmpty(expAns)) {
                    try {
                        expAns = expAns.substring(0, 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                String actualAnswer = question.getActualAnswerDate();
                if (AppUtils.isNotEmpty(actualAnswer)) {
                    actualAnswer = actualAnswer.substring(0, 10);
                }

                try {
                    // Parsing matches met mode: raw expected text and truncated actual text, with
                    // exceptions printed and swallowed.
                    long expectedAnswerLong = AppUtils.dateStringToMillis(rawExpAns, true);
                    long actualAnswerLong = AppUtils.dateStringToMillis(actualAnswer, true);


                    if (actualAnswerLong > 0) {
                    // Date operators follow the numeric not-met mapping. Every case except
                    // operator 3 sets the message before comparing.
                    switch (scoreOperator) {
                        case 0: {

                            imageHolder.setStrToastMessage("A Picture is required for this question if Date is  NOT " + expAns);
                            if (actualAnswerLong != expectedAnswerLong) {

                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  NOT " + expAns);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }

                            break;
                        }
                        case 1: {

                            imageHolder.setStrToastMessage("A Picture is required for this question if Date is " + expAns);
                            if (actualAnswerLong == expectedAnswerLong) {
                                if (allowDelete == 1) {
                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is " + expAns);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }
                            break;
                        }
                        case 2: {
                            imageHolder.setStrToastMessage("A Picture is required for this question if Date is  Before " + expAns);
                            if (actualAnswerLong < expectedAnswerLong) {

                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  Before " + expAns);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }

                            break;
                        }
                        case 3: {

                            if (actualAnswerLong > expectedAnswerLong) {

                                imageHolder.setStrToastMessage("A Picture is required for this question if Date is  After " + expAns);

                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  After " + expAns);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }
                            break;
                        }
                        case 4: {
                            imageHolder.setStrToastMessage("A Picture is required for this question if Date is  Before or On " + expAns);

                            if (actualAnswerLong <= expectedAnswerLong) {

                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  Before or On " + expAns);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }
                            break;
                        }
                        case 5: {

                            imageHolder.setStrToastMessage("A Picture is required for this question if Date is  on or After " + expAns);
                            if (actualAnswerLong >= expectedAnswerLong) {

                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  On or After " + expAns);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }
                            break;
                        }
                        case 6: {

                            //constraint
                            long expectedMaxAnswerConstraint = question.getExpectedMaxAnsDate();
                            // Unlike met mode, the range check runs even without a positive
                            // maximum, and the message then shows an empty max date. With a
                            // maximum of 0, any positive answer makes isBetween false, so every
                            // answered date blocks.
                            String maxdate = "";
                            if (expectedMaxAnswerConstraint > 0) {
                                maxdate = AppUtils.millisToDateString(expectedMaxAnswerConstraint);
                            }
                            imageHolder.setStrToastMessage("A Picture is required for this question if Date is  NOT  Between " + expAns + " and " + maxdate);
                            if (!isBetween(actualAnswerLong, expectedAnswerLong, expectedMaxAnswerConstraint)) {

                                if (allowDelete == 1) {

                                    imageHolder.setStrToastMessage("ANSWER DELETED!! A Picture is required first if Date is  NOT  Between " + expAns + " and " + maxdate);
                                }

                                imageHolder.setBlnAllowMoveToNextQuestion(false);

                            }
                            break;
                        }
                    }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return imageHolder;
    }


    /**
     * Runs the check for the current static state and returns the shared holder. Only the flag is
     * reset, not the message, so a message from an earlier run stays when the new run sets none.
     */
    public ImageRequiredHolder evaluate(){

        // This reset must come first, because the evaluation methods only clear the flag and never
        // set it back, except for type 1.
        this.imageHolder.setBlnAllowMoveToNextQuestion(true);
        // Mode 2 takes precedence and ignores the answer entirely.
        if(QuestionImageRequirement.imageRequired ==2){
            this.imageHolder.setBlnAllowMoveToNextQuestion(false);
            this.imageHolder.setStrToastMessage("An Image is required for this question Regardless of the answer");
        }else{
            // Modes 3 and 5 call the same method, as do modes 4 and 6, so each pair behaves
            // identically. Because the codes are distinct, at most one of these if tests matches.
            if(QuestionImageRequirement.imageRequired ==5){
                this.evaluateWhenMet(questionTypeId);
            }

            if(QuestionImageRequirement.imageRequired ==6){
                this.evaluateWhenNotMet(questionTypeId);
            }

            if(QuestionImageRequirement.imageRequired ==3){
                this.evaluateWhenMet(questionTypeId);
            }

            if(QuestionImageRequirement.imageRequired ==4){
                this.evaluateWhenNotMet(questionTypeId);
            }
        }

        return this.imageHolder;
    }
}
