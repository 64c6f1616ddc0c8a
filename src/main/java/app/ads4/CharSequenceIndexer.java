/*
 * Split cursor whose separators are single chars picked by the strategy's matcher. separatorStart
 * finds the next matching char, and separatorEnd puts the separator's end one past it.
 */
package app.ads4;

public final class CharSequenceIndexer extends SplitCursor {
    public final CharSplitStrategy strategy;

    public CharSequenceIndexer(CharSplitStrategy strategy, TextSplitter splitter, CharSequence charSequence) {
        super(splitter, charSequence);
        this.strategy = strategy;
    }

    // Returns the position of the next matching character from i on, or -1 if there is none.
    @Override
    public final int separatorStart(int i) {
        CharSequence charSequence = this.sequence;
        int length = charSequence.length();
        IndexChecks.checkIndex(i, length, "index");
        while (i < length) {
            if (this.strategy.matcher.matches(charSequence.charAt(i))) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public final int separatorEnd(int i) {
        // Each separator is exactly one char wide: a match at 3 makes the next piece start at 4.
        return i + 1;
    }
}
