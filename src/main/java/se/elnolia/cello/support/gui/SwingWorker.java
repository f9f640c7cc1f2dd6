/*
 * Runs construct() on a background thread begun by start(), stores its result, then queues
 * finished() on the Swing event thread; ThreadVar holds that thread under its own lock and is
 * cleared once construct() ends or interrupt() is called, which is what get() waits for.
 */
package se.elnolia.cello.support.gui;

import javax.swing.SwingUtilities;

public abstract class SwingWorker
{
   private Object value;

   private ThreadVar threadVar;

   // Holds the worker thread under synchronization; cleared when the work is done
   private static class ThreadVar
   {

      private Thread thread;

      ThreadVar(Thread t)
      {
         thread = t;
      }


      synchronized Thread get()
      {
         return thread;
      }


      synchronized void clear()
      {
         thread = null;
      }

   }

   protected synchronized Object getValue()
   {
      return value;
   }

   private synchronized void setValue(Object value)
   {
      this.value = value;
   }


   public abstract Object construct();


   public void finished()
   {
   }


   public void interrupt()
   {
      Thread th = threadVar.get();
      if (th != null)
      {
         th.interrupt();
      }
      // Clearing lets get() return at once with whatever value is stored, which is null if
      // construct() never finished.
      threadVar.clear();
   }


   // Waits for the worker thread to finish and returns the constructed value
   public Object get()
   {
      while (true)
      {
         Thread th = threadVar.get();
         if (th == null)
         {
            return getValue();
         }
         try
         {
            // After joining, the loop reads the thread again rather than returning here.
            th.join();
         }
         catch (InterruptedException e)
         {
            Thread.currentThread().interrupt();
            // An interrupted waiter gets null instead of the value, with its interrupt flag
            // restored.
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

      final Runnable doConstruct = new Runnable()
      {
         public void run()
         {
            try
            {
               setValue(construct());
            }
            finally
            {
               // Cleared in finally so waiters in get() are released even when construct() throws,
               // though finished() is then not queued.
               threadVar.clear();
            }

            SwingUtilities.invokeLater(doFinish);
         }
      };

      threadVar = new ThreadVar(new Thread(doConstruct));
   }


   public void start()
   {
      Thread th = threadVar.get();
      // Once the thread has been cleared, start() does nothing.
      if (th != null)
      {
         th.start();
      }
   }
}
