/*
 * Moves the deal animation from one seat to the next occupied seat. A null entry in cardAnimations
 * marks a seat to skip. From the seat in owner.index it picks the next seat in a fixed order,
 * starts that seat's animation on its first deal view and plays the deal sound. The dealSteps
 * counter, shared through the activity, decides when the chain ends.
 */
package com.jaldavex.truco;

   final class CardAnimationChainTask implements Runnable
   {
      private CardAnimationListener owner;

      CardAnimationChainTask(CardAnimationListener owner)
      {
         this.owner = owner;
      }

      @Override
      public final void run()
      {
         // Starts the deal animation of the next occupied seat, up to three rounds per player
         this.owner.activity.dealSteps += 1L;
         // The counter goes up before the test, so with 2 players the sixth run finds dealSteps
         // equal to 6 and starts nothing, which ends the chain.
         if (this.owner.activity.dealSteps < this.owner.activity.playerCount * 3)
         {
            // Indexes below the last slot of cardAnimations take the seat-order branches here; the
            // last index falls to the branch further down.
            if (this.owner.index < this.owner.activity.cardAnimations.length - 1)
            {
               // From seat 0 the order tried is seat 1, then seat 3, otherwise seat 2.
               if (this.owner.index == 0)
               {
                  // With only seats 0 and 3 occupied, entry 1 is null and entry 3 is not, so seat
                  // 3 starts next.
                  if (this.owner.activity.cardAnimations[1] != null)
                  {
                     this.owner.activity.dealViews.get(1)[0].startAnimation(this.owner.activity.cardAnimations[1]);
                     this.owner.activity.soundManager.playDealtCard();
                  }
                  else if (this.owner.activity.cardAnimations[3] != null)
                  {
                     this.owner.activity.dealViews.get(3)[0].startAnimation(this.owner.activity.cardAnimations[3]);
                     this.owner.activity.soundManager.playDealtCard();
                  }
                  else
                  {
                     this.owner.activity.dealViews.get(2)[0].startAnimation(this.owner.activity.cardAnimations[2]);
                     this.owner.activity.soundManager.playDealtCard();
                  }
               }
               else if (this.owner.index == 1)
               {
                  // From seat 1 the next is seat 2, else seat 3; when both entries are null
                  // nothing starts and the chain stops here.
                  if (this.owner.activity.cardAnimations[2] != null)
                  {
                     this.owner.activity.dealViews.get(2)[0].startAnimation(this.owner.activity.cardAnimations[2]);
                     this.owner.activity.soundManager.playDealtCard();
                  }
                  else if (this.owner.activity.cardAnimations[3] != null)
                  {
                     this.owner.activity.dealViews.get(3)[0].startAnimation(this.owner.activity.cardAnimations[3]);
                     this.owner.activity.soundManager.playDealtCard();
                  }
               }
               else if (this.owner.index == 3)
               {
                  // From seat 3 the order is seat 4, then seat 5, otherwise back to seat 0; with
                  // only seats 0 and 3 occupied, entries 4 and 5 are null and seat 0 follows.
                  if (this.owner.activity.cardAnimations[4] != null)
                  {
                     this.owner.activity.dealViews.get(4)[0].startAnimation(this.owner.activity.cardAnimations[4]);
                     this.owner.activity.soundManager.playDealtCard();
                  }
                  else if (this.owner.activity.cardAnimations[5] != null)
                  {
                     this.owner.activity.dealViews.get(5)[0].startAnimation(this.owner.activity.cardAnimations[5]);
                     this.owner.activity.soundManager.playDealtCard();
                  }
                  else
                  {
                     this.owner.activity.dealViews.get(0)[0].startAnimation(this.owner.activity.cardAnimations[0]);
                     this.owner.activity.soundManager.playDealtCard();
                  }
               }
               else if (this.owner.index == 5)
               {
                  // Seat 5 wraps around the table to seat 0.
                  this.owner.activity.dealViews.get(0)[0].startAnimation(this.owner.activity.cardAnimations[0]);
                  this.owner.activity.soundManager.playDealtCard();
               }
               else
               {
                  // Seats 2 and 4 step straight to the following index, so seat 2 starts seat 3
                  // and seat 4 starts seat 5.
                  this.owner.activity.dealViews.get(this.owner.index + 1)[0].startAnimation(this.owner.activity.cardAnimations[(this.owner.index + 1)]);
                  this.owner.activity.soundManager.playDealtCard();
               }
            }
            else if (this.owner.index == 5)
            {
               // When index is the last slot, the deal wraps to seat 0 only if that index is 5;
               // any other last index starts nothing.
               this.owner.activity.dealViews.get(0)[0].startAnimation(this.owner.activity.cardAnimations[0]);
               this.owner.activity.soundManager.playDealtCard();
            }
         }
      }
   }
