package u3;

/** The follow-up step of an fa.h_2 task, picked by kind. */
public final class d0_2 implements Runnable {
    public final Object target;
    public final int kind;

    public d0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
