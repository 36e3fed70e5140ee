/*
 * Empty class that declares no fields, constructors or methods.
 */
package hami.nezneika.instaliked.base;

public class UserApiExtras {
}
