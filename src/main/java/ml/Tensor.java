package ml;

/** A block of floats with a shape; data holds the product of the dimensions. */
public class Tensor {
    public final int[] shape;
    public final float[] data;

    public Tensor(int[] shape) {
        this.shape = shape;
        int count = 1;
        for (int dimension : shape) {
            count *= dimension;
        }
        this.data = new float[count];
    }
}
