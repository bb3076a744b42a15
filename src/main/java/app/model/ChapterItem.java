package app.model;

/**
 * One row of the chapter list: its title, whether it opens single-answer questions, and the
 * section that it reads.
 */
public class ChapterItem {
    private final String chapter_Number;
    private final boolean singleAnswer;
    private final String singleFilePath;

    public ChapterItem(String chapter_Number, boolean singleAnswer, String singleFilePath) {
        this.chapter_Number = chapter_Number;
        this.singleAnswer = singleAnswer;
        this.singleFilePath = singleFilePath;
    }

    public String getChapter_Number() {
        return chapter_Number;
    }

    public boolean isSingleAnswer() {
        return singleAnswer;
    }

    public String getSingleFilePath() {
        return singleFilePath;
    }
}
