package app.work;

/** A posted task that does its work when perform is called. */
public interface WorkerTask extends Worker.Task {
    void perform();
}
