/*
 * Runs the screen transition every 25 ms while the canvas runs. With state 1 the delay grows by
 * half (at least 2) from 1 up to 151, as 1, 2, 3, 4, 6, 9 and so on to 141 and then 151; at 151 it
 * quits when pendingCode is 0, otherwise it switches phase and subPhase and sets state -1. With
 * state -1 the delay shrinks by a third back to 1, and the state becomes 0.
 */
package poker.ui;

public final class TransitionThread extends Thread {
   private final PokerCanvas canvas;

   protected TransitionThread(PokerCanvas canvas) {
      this.canvas = canvas;
      this.start();
   }

   public final void run() {
      while(this.isAlive() && this.canvas.running) {
         try {
            // onStart runs only on the first pass, as the next step raises the delay above 1.
            if(this.canvas.transitionState == 1 && this.canvas.transitionDelay == 1) {
               this.canvas.onStart(0);
            }

            if(this.canvas.transitionState == 1 && this.canvas.transitionDelay < 151) {
               this.canvas.transitionDelay = Math.min(151, Math.max(2, this.canvas.transitionDelay * 3 / 2));
            }

            if(this.canvas.transitionState == -1 && this.canvas.transitionDelay > 1) {
               this.canvas.transitionDelay = Math.max(1, this.canvas.transitionDelay * 2 / 3);
            }

            if(this.canvas.transitionState == 1 && this.canvas.transitionDelay == 151) {
               // a pending code of 0 means exit the application
               if(this.canvas.pendingCode == 0) {
                  this.canvas.needsLayout = true;
                  PokerCanvas.pause(800L);
                  this.canvas.midlet.quitApp();
               } else {
                  this.canvas.needsLayout = true;
                  PokerCanvas.pause(1000L);
                  this.canvas.needsLayout = true;
                  this.canvas.transitionState = -1;
                  this.canvas.phase = this.canvas.pendingCode;
                  this.canvas.subPhase = this.canvas.pendingArg;
                  this.canvas.onStart(0);
               }
            }

            if(this.canvas.transitionState != 0) {
               this.canvas.needsLayout = true;
            }

            if(this.canvas.transitionState == -1 && this.canvas.transitionDelay == 1) {
               this.canvas.transitionState = 0;
               this.canvas.needsLayout = true;
               // After reaching idle the thread waits 500 ms and then asks for layout once more.
               PokerCanvas.pause(500L);
               this.canvas.needsLayout = true;
            }
         } catch (Exception e) {
            ;
         }

         PokerCanvas.pause(25L);
      }

   }
}
