package se.elnolia.cello.support.gui;

import javax.swing.SwingUtilities;

/**
 * Runs construct on a new background thread, then finished on the event dispatch thread.
 */
public abstract class SwingWorker
{
   private Object value_return;

   private ThreadVar threadVariant;

   // Holds the worker thread under synchronization; cleared when the work is done
   private static class ThreadVar
   {

      private Thread threads;

      ThreadVar(Thread t)
      {
         threads = t;
      }


      synchronized Thread get()
      {
         return threads;
      }


      synchronized void clear()
      {
         threads = null;
      }

   }

   protected synchronized Object getValue()
   {
      return value_return;
   }

   private synchronized void setValues(Object a)
   {
      value_return = a;
   }


   public abstract Object construct();


   public void finished()
   {
   }


   public void interrupt()
   {
      Thread th = threadVariant.get();
      if (th != null)
      {
         th.interrupt();
      }
      // After this, get returns at once with whatever value is set, possibly null.
      threadVariant.clear();
   }


   // Waits for the worker thread to finish and returns the constructed value
   public Object get()
   {
      while (true)
      {
         Thread th = threadVariant.get();
         if (th == null)
         {
            return getValue();
         }
         try
         {
            th.join();
         }
         catch (InterruptedException e)
         {
            // Restores the interrupt flag and returns null instead of the value.
            Thread.currentThread().interrupt();
            return null;
         }
      }
   }


   public SwingWorker()
   {
      final Runnable doFinish = new Runnable()
      {
         public void run()
         {
            finished();
         }
      };

      final Runnable Construct = new Runnable()
      {
         public void run()
         {
            try
            {
               setValues(construct());
            }
            finally
            {
               // Cleared in finally so get returns even when construct throws; the value then
               // stays null.
               threadVariant.clear();
            }

            // Skipped when construct throws, since the exception leaves run before this line.
            javax.swing.SwingUtilities.invokeLater(doFinish);
         }
      };

      Thread th = new Thread(Construct);
      threadVariant = new ThreadVar(th);
   }


   public void start()
   {
      Thread th = threadVariant.get();
      if (th != null)
      {
         // A second call while the thread runs throws IllegalThreadStateException; after it
         // finishes, the cleared reference makes start a no-op.
         th.start();
      }
   }
}
