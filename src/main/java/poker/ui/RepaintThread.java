package poker.ui;

/**
 * Ticks the canvas and repaints it when a layout is asked for and the last repaint was painted.
 */
public final class RepaintThread extends Thread {
   private final PokerCanvas canvas;

   protected RepaintThread(PokerCanvas canvas) {
      this.canvas = canvas;
      this.start();
   }

   public final void run() {
      while(this.canvas.running) {
         try {
            this.canvas.onTick();
            if(this.canvas.needsLayout && PokerCanvas.isPainted(this.canvas)) {
               this.canvas.needsLayout = false;
               PokerCanvas.clearPainted(this.canvas, true);
               this.canvas.repaint();
            }
         } catch (Exception e) {
            ;
         }

         PokerCanvas.pause(25L);
      }

   }
}
