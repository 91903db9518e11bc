package support

/**
 * The default component: a plain marker instance, with no state of its own.
 */
class DefaultComponent
