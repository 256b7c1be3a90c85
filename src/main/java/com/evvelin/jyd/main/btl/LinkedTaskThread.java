/*
 * Runs queued tasks one at a time, in the order added, on a single worker thread that addTask
 * starts on first use. The worker holds its own monitor while looping and releases it only inside
 * wait, which it enters after a poll finds the queue empty; notifyThread needs that monitor, so it
 * can only wake a worker that is waiting. Subclasses supply runTask and may stop the worker or
 * drop pending tasks.
 */
package com.evvelin.jyd.main.btl;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 线性任务线程的处理
 * 可以按照任务进程顺序进行操作
 */
public abstract class LinkedTaskThread<E> {


    private Queue<E> mQueue = new ConcurrentLinkedQueue<E>();
    private MainThread mMainThread = null;

    public synchronized boolean addTask(E task){
        if(mMainThread == null){
            mMainThread = new MainThread();
            Thread thread = new Thread(mMainThread);
            thread.start();
        }
        // At most ten tasks wait at once; a full queue rejects the task and returns false rather
        // than blocking.
        if(mQueue.size() < 10){
            mQueue.offer(task);
            // This can block until the current task ends, since notifyThread takes the worker's
            // monitor.
            mMainThread.notifyThread();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Once the worker is idle, wakes it to take at most one more task and end, and waits up to time
     * ms; the next addTask starts a new worker.
     */
    protected synchronized void stopThread(Long time){
        if(mMainThread != null){
            synchronized (mMainThread) {
                try {
                    mMainThread.run = false;
                    mMainThread.notify();
                    mMainThread.wait(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mMainThread = null;
        }
    }

    protected void clear(){
        mQueue.clear();
    }


    private class MainThread implements Runnable {

        boolean run = true;
        /**
         * needWait records that the last poll found nothing; notifiable marks that the worker is
         * inside wait, so a notify sent now reaches it.
         */
        boolean needWait = false;
        boolean notifiable = false;

        void notifyThread(){
            synchronized (mMainThread) {
                if (notifiable) {
                    run = true;
                    notifiable = false;
                    mMainThread.notify();
                }
            }
        }

        @Override
        public void run() {
            synchronized (mMainThread) {

                while (run){

                    try{
                        if (needWait) {
                            notifiable = true;
                            mMainThread.wait();
                            notifiable = false;
                        }

                        E cmd = mQueue.poll();
                        if(cmd!=null){
                            needWait = false;
                            runTask(cmd);
                        }else{
                            needWait = true;
                        }
                    }catch (Exception e){
                        // A task that throws is logged and the loop moves on to the next one.
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    protected abstract void runTask(E cmd);
}
