package poker.ui;

/**
 * lines caches the wrapped text (null until drawTextList wraps it); firstLine is 1-based.
 */
public final class TextBlock {
   String text;
   String[] lines;
   int firstLine;

   public TextBlock(PokerCanvas ignored, String text, String[] lines, int firstLine) {
      this.text = text;
      this.lines = lines;
      this.firstLine = firstLine;
   }
}
