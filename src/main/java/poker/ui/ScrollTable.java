/*
 * Holds rows of string cells with a 1-based first and selected row, a column index and a page size
 * that drawScrollList reads and sets.
 */
package poker.ui;

public final class ScrollTable {
   String[][] rows;
   int selectedRow;
   int firstRow = 1;
   int colIndex;
   int pageSize;

   public ScrollTable(PokerCanvas ignored, String[][] rows, int ignored1, int ignored2, int ignored3) {
      this.rows = rows;
      this.selectedRow = 1;
      this.colIndex = 1;
   }
}
