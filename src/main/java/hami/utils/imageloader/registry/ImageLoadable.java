/*
 * Declares one accessor through which an implementer exposes its ReceiverRegistrar.
 */
package hami.utils.imageloader.registry;

public interface ImageLoadable {
	ReceiverRegistrar registry();
}
