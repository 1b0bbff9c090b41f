/*
 * Runs test tasks on a shared bounded thread pool with two layers of time limits. execute wraps
 * each TestRunable in a Callable and hands the batch to invokeAll with an overall timeout. Each
 * Callable then calls TestRunable.call, which re-submits the same object to its own single-thread
 * executor and waits for it with the per-task timeout, cancelling it when that expires. run only
 * logs, sleeps for wait milliseconds and logs either completion or an interruption. main runs one
 * batch and then shuts the shared pool down.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

public class Test {

	private static final transient Logger logger = Logger.getLogger(Test.class);
	
	/**
	 * Capacity 3: once both core threads are busy, up to three more tasks wait here before the
	 * pool grows past two threads toward ten.
	 */
	static  BlockingQueue<Runnable> threadPoolQueue = new ArrayBlockingQueue<>(3);	
	/**
	 * When the queue is full and ten threads are busy, the submitting thread blocks in put until a
	 * slot frees instead of having its task rejected; if that wait is interrupted, the message is
	 * printed and the task is dropped.
	 */
	static ThreadPoolExecutor tp = new ThreadPoolExecutor(2,10,1,TimeUnit.MILLISECONDS,threadPoolQueue, new RejectedExecutionHandler(){
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		    // block until the queue has room instead of rejecting
		    try {
				logger.debug("pu "+r+" "+executor.getQueue().size());
				executor.getQueue().put(r);
			} catch (InterruptedException e) {
				System.err.println(e.getMessage());
			}
		}
	});
	
	/**
	 * Runs the runnable directly on a pool thread and waits at most timeout milliseconds;
	 * invokeAll cancels it if it is still running at the deadline. Failures inside run stay in the
	 * discarded Future, and the caller only gets the same runnable back.
	 */
	static Runnable execute(Runnable runnable,long timeout){
		
		try {
			tp.invokeAll(Arrays.asList(new Callable<String>() {
		        @Override
		        public String call() throws Exception {
		            runnable.run();
		            return null;
		        }
		    }), timeout,  TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return runnable;
	}
	
	static Runnable execute(Runnable[] runnables,long timeout){
		
		try {
			Collection<Callable<String>> l = new ArrayList<Callable<String>>();
			// Each element must be a TestRunable; any other Runnable fails the cast inside call.
			// That failure, like a TestRunable's TimeoutException, stays in the Future that
			// invokeAll returns and is never rethrown here.
			for(Runnable runnable:runnables)l.add(new Callable<String>() {
		        @Override
		        public String call() throws Exception {
		            ((TestRunable)runnable).call();
		            return null;
		        }
		    });
			// With two core threads, the first two tasks start at once and the third waits in the
			// queue. Task 1 is cancelled by its own 3,000 ms limit and task 2 runs for about 3,000
			// ms, so task 3 starts around then and finishes about a second later, inside the 6,000
			// ms batch limit.
			tp.invokeAll(l, timeout,  TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void main(String[] args) throws InterruptedException, ExecutionException, TimeoutException {
		

		// 400*1000000 is int arithmetic giving 400,000,000 ms, which still fits in an int; that
		// task is ended only by its 3,000 ms per-task timeout.
		execute(new Runnable[]{new TestRunable(1,400*1000000,3*1000),new TestRunable(2,3*1000,3*1000),new TestRunable(3,1*1000,3*1000)}, 6*1000);
		
		logger.debug("shutdown");
		// invokeAll has already waited for or cancelled every task, so shutdown lets the pool's
		// threads end instead of waiting for more work.
		tp.shutdown();
		logger.debug("response");
	}

	static class TestCallable<T> implements Callable<T>{
				int id = 0;
				long wait = 0;
				public TestCallable(int id,long wait){
					this.id = id;
					this.wait =wait;
				}
				@Override
				public T call() throws Exception {
					// wait is in milliseconds and the log shows whole seconds, e.g. 3000 gives 3;
					// an interrupt during the sleep is logged as ERROR and call still returns
					// null.
					logger.debug("start["+id+"] "+Thread.currentThread().getId()+" wait "+(wait/1000)+"sec");
					try{
						Thread.sleep(wait);
						logger.debug("---------------------------- complete["+id+"] "+Thread.currentThread().getId());
					}
					catch(Exception e){
						logger.debug("---------------------------- ERROR["+id+"] "+Thread.currentThread().getId());
					}
					return null;
				}
			}
	
	static class TestRunable implements Runnable{
		int id = 0;
		long wait = 0;
		/**
		 * The constructor replaces this default; the value is the per-task limit in milliseconds
		 * that call waits for.
		 */
		long timeout = 300000;
		public TestRunable(int id,long wait,long timeout){
			this.id = id;
			this.wait =wait;
			this.timeout = timeout;
		}
		
		
		/**
		 * A fresh single-thread executor per call gives run its own thread, so it can be
		 * interrupted on timeout independently of the pool thread that waits on it.
		 */
		public void call() throws Exception {
			ExecutorService executor = Executors.newSingleThreadExecutor();
		    Future future = executor.submit(this);
		    executor.shutdown(); // This does not cancel the already-scheduled task.
		    try {
		    	future.get(timeout, TimeUnit.MILLISECONDS);
		    }
		    catch (TimeoutException e) {
		    	// stop the code that's taking too long
		    	future.cancel(true);
		        // The TimeoutException still reaches the caller after cancellation; the
		        // interrupted run catches the interrupt itself and logs ERROR.
		        throw e;
		    } catch (ExecutionException e) {
		        // Unwraps the task's own failure so the caller sees the original Error or
		        // Exception; a Throwable that is neither is wrapped in IllegalStateException.
		        Throwable t = e.getCause();
		        if (t instanceof Error) {
		            throw (Error) t;
		        } else if (t instanceof Exception) {
		            throw (Exception) t;
		        } else {
		            throw new IllegalStateException(t);
		        }
		    }
	 	}
		@Override
		public void run() {
			logger.debug("start["+id+"] "+Thread.currentThread().getId()+" wait "+(wait/1000)+"sec");
			try{
				Thread.sleep(wait);
				logger.debug("---------------------------- complete["+id+"] "+Thread.currentThread().getId());
			}
			catch(Exception e){
				logger.debug("---------------------------- ERROR["+id+"] "+Thread.currentThread().getId());
			}
		}
		
	}
}
