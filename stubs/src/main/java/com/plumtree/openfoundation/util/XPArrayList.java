// Stand-in for Plumtree's XPArrayList (com.plumtree.openfoundation.util): a working list backed by java.util.ArrayList.
package com.plumtree.openfoundation.util;

import java.util.ArrayList;

public class XPArrayList implements IXPList {

    private final ArrayList<Object> m_items;

    public XPArrayList() {
        m_items = new ArrayList<>();
    }

    public XPArrayList(int capacity) {
        m_items = new ArrayList<>(Math.max(capacity, 0));
    }

    public void Add(Object item) {
        m_items.add(item);
    }

    public void Insert(int index, Object item) {
        if (index < 0 || index > m_items.size()) {
            throw new XPIllegalArgumentException("Index " + index + " is out of range for insert into a list of size " + m_items.size());
        }
        m_items.add(index, item);
    }

    public Object GetElement(int index) {
        if (index < 0 || index >= m_items.size()) {
            throw new XPIllegalArgumentException("Index " + index + " is out of range for a list of size " + m_items.size());
        }
        return m_items.get(index);
    }

    public int GetSize() {
        return m_items.size();
    }

    public boolean IsEmpty() {
        return m_items.isEmpty();
    }

    /** Appends all items of the given list, in order. */
    public void AddRange(IXPList items) {
        int size = items.GetSize();
        for (int i = 0; i < size; i++) {
            m_items.add(items.GetElement(i));
        }
    }
}
