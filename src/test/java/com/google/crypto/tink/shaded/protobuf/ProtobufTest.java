/*
 * Tests build small caller types and a hand-written SCHEMA against the lite protobuf helpers in
 * this package, then check their results byte by byte or by identity. Maps are checked for
 * freezing, null refusal, content equality and merge targets. Factories are checked for the order
 * in which they are asked. The writer is checked through the exact bytes SCHEMA produces inside a
 * group or a length-delimited field. A list found by raw field offset is checked for being copied
 * when frozen and left alone when mutable.
 */
package com.google.crypto.tink.shaded.protobuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import sun.misc.Unsafe;

public class ProtobufTest {

    /** A caller's list: its copies remember the capacity asked for. */
    static final class Items extends AbstractProtobufList {
        /**
         * The items are copied into a new ArrayList, so a copy never shares elements with its
         * source.
         */
        final List<Object> items;
        final int capacity;

        Items(int capacity, List<Object> items) {
            this.capacity = capacity;
            this.items = new ArrayList<>(items);
        }

        @Override
        public Object get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public ProtobufList mutableCopyWithCapacity(int capacity) {
            // The copy records the capacity asked for, which is how the tests read what
            // ListFieldSchemaLite requested.
            return new Items(capacity, items);
        }
    }

    /** A caller's message with a repeated field, and one whose schema writes field 1 = value. */
    static final class Message extends AbstractMessageLite {
        /**
         * Declared as Object so the test can read its offset with Unsafe, and ListFieldSchemaLite
         * can replace whatever list sits there.
         */
        Object list;
        int value;
    }

    static final Schema SCHEMA = new Schema() {
        @Override
        public void writeTo(AbstractMessageLite message, CodedOutputStreamWriter writer) throws androidx.datastore.preferences.protobuf.OutOfSpaceException {
            CodedOutputStream encoder = (CodedOutputStream) writer.delegate;
            // The tag for field 1, wire type 0, is the single byte 0x08; the value 150 then
            // encodes as the varint 0x96 0x01.
            encoder.writeTag(1, 0);
            encoder.writeUInt32NoTag(((Message) message).value);
        }

        @Override
        public int getSerializedSize(AbstractMessageLite message) {
            // Fixed at 3, the tag plus a two-byte varint, so it is right only for values from 128
            // to 16383, such as the 150 used below.
            return 3;
        }
    };

    static MessageInfoFactory factory(boolean supports, MessageInfo info) {
        return new MessageInfoFactory() {
            @Override
            public boolean isSupported(Class messageType) {
                // Answers the same for every class, whatever messageType is.
                return supports;
            }

            @Override
            public MessageInfo messageInfoFor(Class messageType) {
                return info;
            }
        };
    }

    @Test
    public void mapRefusesChangesWhenFrozenAndNulls() {
        // The frozen shared empty map refuses puts, even null ones, with
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> MapFieldLite.EMPTY_MAP_FIELD.put(null, null));
        assertThrows(UnsupportedOperationException.class, () -> MapFieldLite.EMPTY_MAP_FIELD.putAll(Collections.singletonMap("k", "v")));
        MapFieldLite map = new MapFieldLite();
        // A mutable map rejects a null value or a null key with NullPointerException and stays
        // empty.
        assertThrows(NullPointerException.class, () -> map.put("k", null));
        assertThrows(NullPointerException.class, () -> map.putAll(Collections.singletonMap(null, "v")));
        assertTrue(map.isEmpty());

        // Two different byte arrays with the same contents make the maps equal with equal hash
        // codes, so byte-array values are compared by content.
        map.put("k", new byte[] {1, 2});
        MapFieldLite same = new MapFieldLite();
        same.put("k", new byte[] {1, 2});
        assertEquals(map, same);
        assertEquals(map.hashCode(), same.hashCode());

        // The copy is independent: adding to it leaves the source with one entry.
        MapFieldLite copy = map.mutableCopy();
        copy.put("j", "v");
        assertEquals(1, map.size());
        assertFalse(MapFieldLite.EMPTY_MAP_FIELD.isMutable);
    }

    @Test
    public void mergeReplacesAFrozenTarget() {
        MapFieldLite source = new MapFieldLite();
        source.put("k", "v");
        // Merging nothing into the frozen empty map returns it unchanged. Merging entries into it
        // returns a new map and leaves the frozen one empty. A mutable target is filled in place
        // and returned.
        assertSame(MapFieldLite.EMPTY_MAP_FIELD, MapFieldSchemaLite.mergeFrom(MapFieldLite.EMPTY_MAP_FIELD, new MapFieldLite()));
        MapFieldLite merged = MapFieldSchemaLite.mergeFrom(MapFieldLite.EMPTY_MAP_FIELD, source);
        assertNotSame(MapFieldLite.EMPTY_MAP_FIELD, merged);
        assertEquals(source, merged);
        assertTrue(MapFieldLite.EMPTY_MAP_FIELD.isEmpty());
        MapFieldLite target = new MapFieldLite();
        assertSame(target, MapFieldSchemaLite.mergeFrom(target, source));
        assertEquals(source, target);
    }

    @Test
    public void factoriesAreAskedInOrder() throws Exception {
        MessageInfo first = new MessageInfo() {};
        CompositeMessageInfoFactory composite = new CompositeMessageInfoFactory();
        // The first factory that supports the class wins; the later supporting factory is never
        // asked.
        composite.factories = new MessageInfoFactory[] {factory(false, null), factory(true, first), factory(true, new MessageInfo() {})};
        assertSame(first, composite.messageInfoFor(String.class));
        composite.factories = new MessageInfoFactory[] {factory(false, null)};
        assertFalse(composite.isSupported(String.class));
        // When no factory supports the class, messageInfoFor throws rather than returning null.
        assertThrows(UnsupportedOperationException.class, () -> composite.messageInfoFor(String.class));

        // A writer made with no stream gets a composite of GeneratedMessageInfoFactory.INSTANCE
        // followed by EMPTY_FACTORY, and neither supports String.
        CompositeMessageInfoFactory chain = (CompositeMessageInfoFactory) new CodedOutputStreamWriter().delegate;
        assertSame(GeneratedMessageInfoFactory.INSTANCE, chain.factories[0]);
        assertSame(CodedOutputStreamWriter.EMPTY_FACTORY, chain.factories[1]);
        assertFalse(chain.isSupported(String.class));
    }

    @Test
    public void writerWritesGroupsAndLengthDelimitedMessages() throws Exception {
        Message message = new Message();
        message.value = 150;
        byte[] group = new byte[5];
        new CodedOutputStreamWriter(new CodedOutputStream(group)).writeGroup(1, message, SCHEMA);
        // 0x0B is field 1 start-group, (1<<3)|3; then come the body 08 96 01 and 0x0C, field 1
        // end-group, (1<<3)|4.
        assertArrayEquals(new byte[] {0x0B, 0x08, (byte) 0x96, 0x01, 0x0C}, group);

        byte[] nested = new byte[5];
        new CodedOutputStreamWriter(new CodedOutputStream(nested)).writeMessage(2, message, SCHEMA);
        // 0x12 is field 2 length-delimited, (2<<3)|2; it is followed by the length 3 from
        // getSerializedSize and then the body.
        assertArrayEquals(new byte[] {0x12, 0x03, 0x08, (byte) 0x96, 0x01}, nested);

        // Four bytes are fewer than the five needed, so the write runs out of space.
        assertThrows(androidx.datastore.preferences.protobuf.OutOfSpaceException.class, () -> new CodedOutputStreamWriter(new CodedOutputStream(new byte[4])).writeMessage(2, message, SCHEMA));
        assertThrows(NullPointerException.class, () -> new CodedOutputStreamWriter(null));
    }

    @Test
    public void listAtAnOffsetIsMadeMutable() throws Exception {
        // Unsafe is taken by reflection to get the offset of Message.list, which is the form in
        // which ListFieldSchemaLite locates the field.
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        long offset = ((Unsafe) theUnsafe.get(null)).objectFieldOffset(Message.class.getDeclaredField("list"));
        Message message = new Message();

        Items frozen = new Items(0, Collections.emptyList());
        frozen.isMutable = false;
        message.list = frozen;
        // A frozen empty list is replaced by a copy with capacity 10 that is stored back in the
        // field, so a second call returns that same stored list.
        assertEquals(10, ((Items) ListFieldSchemaLite.mutableListAt(offset, message)).capacity);
        assertSame(ListFieldSchemaLite.mutableListAt(offset, message), message.list);

        Items seven = new Items(7, Collections.nCopies(7, "x"));
        seven.isMutable = false;
        message.list = seven;
        // A frozen list of 7 gets capacity 14, twice its size.
        assertEquals(14, ((Items) ListFieldSchemaLite.mutableListAt(offset, message)).capacity);

        Items mutable = new Items(7, Collections.emptyList());
        message.list = mutable;
        // A mutable list is returned as it is, without copying.
        assertSame(mutable, ListFieldSchemaLite.mutableListAt(offset, message));
    }
}
