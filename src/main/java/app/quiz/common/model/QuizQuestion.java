package app.quiz.common.model;

/**
 * A quiz question with four options and the letter (A to D) of the right one, filled by Gson
 * from JSON.
 */
public class QuizQuestion {
    private String question;
    private String correctAnswer;
    private String a;
    private String b;
    private String c;
    private String d;

    public String getQuestion() {
        return question;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }
}
