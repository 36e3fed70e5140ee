/*
 * Builds a Gson whose factory passes only classes nested in this test to h's create and returns
 * null for every other type. A null lets Gson fall back to its built-in adapters for primitives
 * and strings. The first test checks the adapter type and a round trip through Post. The second
 * expects an IllegalArgumentException when two fields of Clash map to the JSON name a.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.b.b.a.h;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;

import org.junit.Test;

public class ReflectiveJsonAdapterTest {
    static class Post {
        int id;
        String caption;
        transient int cached;
        @SerializedName("likes")
        int likeCount;
    }

    static class Clash {
        int a;
        @SerializedName("a")
        int b;
    }

    // Gson hands only this test's classes to h: Java 17 forbids reflecting into java.lang
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        // The constructor helper gets an empty instance-creator map and an empty access-filter
        // list. IDENTITY naming keeps Java field names unless a SerializedName overrides them.
        final h reflective = new h(new ConstructorConstructor(Collections.<Type, InstanceCreator<?>>emptyMap(), true,
                Collections.<ReflectionAccessFilter>emptyList()), FieldNamingPolicy.IDENTITY, Excluder.DEFAULT);

        @Override
        public <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
            // getEnclosingClass is null for top-level types such as String, so those never match
            // and fall through to Gson's defaults.
            return type.getRawType().getEnclosingClass() == ReflectiveJsonAdapterTest.class ? reflective.create(context, type) : null;
        }
    }).create();

    @Test
    public void writesAndReadsFieldsByTheirJsonNames() {
        assertTrue(gson.getAdapter(Post.class) instanceof h.Adapter);
        Post post = new Post();
        post.id = 7;
        post.caption = "sunset";
        post.cached = 3;
        post.likeCount = 12;
        // The expected output leaves out the transient cached field and writes likeCount under the
        // name likes.
        assertEquals("{\"id\":7,\"caption\":\"sunset\",\"likes\":12}", gson.toJson(post));
        // The input carries a null id, a value for the transient field, and both likes and
        // likeCount. The asserts expect id and cached to stay 0 and likeCount to take 2 from
        // likes, so the likeCount key is ignored.
        Post read = gson.fromJson("{\"id\":null,\"cached\":5,\"likes\":2,\"likeCount\":9,\"caption\":\"dusk\"}", Post.class);
        assertEquals(0, read.id);
        assertEquals(0, read.cached);
        assertEquals(2, read.likeCount);
        assertEquals("dusk", read.caption);
    }

    @Test(expected = IllegalArgumentException.class)
    public void twoFieldsWithOneJsonNameAreRejected() {
        gson.toJson(new Clash());
    }
}
