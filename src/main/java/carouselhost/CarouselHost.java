package carouselhost;

/** A view that hosts a carousel; the Ignite decoder takes it as a parameter type only. */
public interface CarouselHost {
}
