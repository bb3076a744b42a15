package app.quiz.common.model;

/**
 * A question of the question bank with its answer, filled by Gson from JSON.
 */
public class QuestionItem {
    private String question;
    private String answer;
    private boolean answerVisible;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isAnswerVisible() {
        return answerVisible;
    }
}
