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
    static final class Items extends b_2 {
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
        public A_2 a(int capacity) {
            return new Items(capacity, items);
        }
    }

    /** A caller's message with a repeated field, and one whose schema writes field 1 = value. */
    static final class Message extends a_2 {
        Object list;
        int value;
    }

    static final Z_2 SCHEMA = new Z_2() {
        @Override
        public void h(a_2 message, J_2 writer) throws androidx.datastore.preferences.protobuf.l_2 {
            m_2 encoder = (m_2) writer.a;
            encoder.D0(1, 0);
            encoder.F0(((Message) message).value);
        }

        @Override
        public int i(a_2 message) {
            return 3;
        }
    };

    static N_2 factory(boolean supports, Y_2 info) {
        return new N_2() {
            @Override
            public boolean b(Class messageType) {
                return supports;
            }

            @Override
            public Y_2 a(Class messageType) {
                return info;
            }
        };
    }

    @Test
    public void mapRefusesChangesWhenFrozenAndNulls() {
        assertThrows(UnsupportedOperationException.class, () -> K_2.f.put(null, null));
        assertThrows(UnsupportedOperationException.class, () -> K_2.f.putAll(Collections.singletonMap("k", "v")));
        K_2 map = new K_2();
        assertThrows(NullPointerException.class, () -> map.put("k", null));
        assertThrows(NullPointerException.class, () -> map.putAll(Collections.singletonMap(null, "v")));
        assertTrue(map.isEmpty());

        map.put("k", new byte[] {1, 2});
        K_2 same = new K_2();
        same.put("k", new byte[] {1, 2});
        assertEquals(map, same);
        assertEquals(map.hashCode(), same.hashCode());

        K_2 copy = map.c();
        copy.put("j", "v");
        assertEquals(1, map.size());
        assertFalse(K_2.f.e);
    }

    @Test
    public void mergeReplacesAFrozenTarget() {
        K_2 source = new K_2();
        source.put("k", "v");
        assertSame(K_2.f, L_2.a(K_2.f, new K_2()));
        K_2 merged = L_2.a(K_2.f, source);
        assertNotSame(K_2.f, merged);
        assertEquals(source, merged);
        assertTrue(K_2.f.isEmpty());
        K_2 target = new K_2();
        assertSame(target, L_2.a(target, source));
        assertEquals(source, target);
    }

    @Test
    public void factoriesAreAskedInOrder() throws Exception {
        Y_2 first = new Y_2() {};
        I_2 composite = new I_2();
        composite.a = new N_2[] {factory(false, null), factory(true, first), factory(true, new Y_2() {})};
        assertSame(first, composite.a(String.class));
        composite.a = new N_2[] {factory(false, null)};
        assertFalse(composite.b(String.class));
        assertThrows(UnsupportedOperationException.class, () -> composite.a(String.class));

        I_2 chain = (I_2) new J_2().a;
        assertSame(u_2.b, chain.a[0]);
        assertSame(J_2.b, chain.a[1]);
        assertFalse(chain.b(String.class));
    }

    @Test
    public void writerWritesGroupsAndLengthDelimitedMessages() throws Exception {
        Message message = new Message();
        message.value = 150;
        byte[] group = new byte[5];
        new J_2(new m_2(group)).a(1, message, SCHEMA);
        assertArrayEquals(new byte[] {0x0B, 0x08, (byte) 0x96, 0x01, 0x0C}, group);

        byte[] nested = new byte[5];
        new J_2(new m_2(nested)).b(2, message, SCHEMA);
        assertArrayEquals(new byte[] {0x12, 0x03, 0x08, (byte) 0x96, 0x01}, nested);

        assertThrows(androidx.datastore.preferences.protobuf.l_2.class, () -> new J_2(new m_2(new byte[4])).b(2, message, SCHEMA));
        assertThrows(NullPointerException.class, () -> new J_2(null));
    }

    @Test
    public void listAtAnOffsetIsMadeMutable() throws Exception {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        long offset = ((Unsafe) theUnsafe.get(null)).objectFieldOffset(Message.class.getDeclaredField("list"));
        Message message = new Message();

        Items frozen = new Items(0, Collections.emptyList());
        frozen.e = false;
        message.list = frozen;
        assertEquals(10, ((Items) F.a(offset, message)).capacity);
        assertSame(F.a(offset, message), message.list);

        Items seven = new Items(7, Collections.nCopies(7, "x"));
        seven.e = false;
        message.list = seven;
        assertEquals(14, ((Items) F.a(offset, message)).capacity);

        Items mutable = new Items(7, Collections.emptyList());
        message.list = mutable;
        assertSame(mutable, F.a(offset, message));
    }
}
