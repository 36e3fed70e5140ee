package hami.utils.imageloader.registry;

/**
 * Declares no members. Implementing it adds no behavior.
 */
public interface ImageLoadable {
}
