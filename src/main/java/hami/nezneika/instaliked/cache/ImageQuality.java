/*
 * Four image quality settings, each holding an integer level; QUALITY_DEFAULT has the same level,
 * 1, as QUALITY_MEDIUM.
 */
package hami.nezneika.instaliked.cache;

public enum ImageQuality {
    QUALITY_LOW(0),
    QUALITY_MEDIUM(1),
    QUALITY_HIGH(2),
    QUALITY_DEFAULT(1);

    private final int level;

    ImageQuality(int num) {
        this.level = num;
    }
}
