/*
 * Stand-in for com.ibm.json.java.OrderedJSONObject (JSON object library), which is not available
 * here. Written from its callers only: a JSON object that keeps its members in the order they were
 * first put.
 */
package com.ibm.json.java;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object whose members are iterated, and written, in the order they were first put.
 */
public class OrderedJSONObject extends JSONObject {

    private static final long serialVersionUID = 1L;

    private final LinkedHashSet<String> order = new LinkedHashSet<String>();

    /**
     * Creates an empty ordered JSON object.
     */
    public OrderedJSONObject() {
        super();
    }

    @Override
    public Object put(String key, Object value) {
        order.add(key);
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> map) {
        for (Map.Entry<? extends String, ? extends Object> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object remove(Object key) {
        order.remove(key);
        return super.remove(key);
    }

    @Override
    public void clear() {
        order.clear();
        super.clear();
    }

    @Override
    public Set<String> keySet() {
        return new AbstractSet<String>() {
            @Override
            public Iterator<String> iterator() {
                final Iterator<String> keys = order.iterator();
                return new Iterator<String>() {
                    private String last;

                    @Override
                    public boolean hasNext() {
                        return keys.hasNext();
                    }

                    @Override
                    public String next() {
                        last = keys.next();
                        return last;
                    }

                    @Override
                    public void remove() {
                        keys.remove();
                        OrderedJSONObject.super.remove(last);
                    }
                };
            }

            @Override
            public int size() {
                return order.size();
            }
        };
    }

    @Override
    public Collection<Object> values() {
        Collection<Object> values = new ArrayList<Object>(order.size());
        for (String key : order) {
            values.add(get(key));
        }
        return values;
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return new AbstractSet<Map.Entry<String, Object>>() {
            @Override
            public Iterator<Map.Entry<String, Object>> iterator() {
                final Iterator<String> keys = keySet().iterator();
                return new Iterator<Map.Entry<String, Object>>() {
                    @Override
                    public boolean hasNext() {
                        return keys.hasNext();
                    }

                    @Override
                    public Map.Entry<String, Object> next() {
                        final String key = keys.next();
                        return new AbstractMap.SimpleEntry<String, Object>(key, get(key)) {
                            private static final long serialVersionUID = 1L;

                            @Override
                            public Object setValue(Object value) {
                                OrderedJSONObject.super.put(key, value);
                                return super.setValue(value);
                            }
                        };
                    }

                    @Override
                    public void remove() {
                        keys.remove();
                    }
                };
            }

            @Override
            public int size() {
                return order.size();
            }
        };
    }
}
