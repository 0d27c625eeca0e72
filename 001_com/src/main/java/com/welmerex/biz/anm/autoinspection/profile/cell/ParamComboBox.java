/*
 * Shows the display names of ItemPairs in a combo box and maps the selected index back to its
 * pair. The model is built in list order, so combo index i is item i. A value given to the
 * two-argument constructor or to initData picks the item with that value: values 1, 2, 3 with
 * value 2 select index 1. No match, or a null value, selects index 0.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.interfaces.anm.inspection.ItemPair;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ParamComboBox extends JComboBox {
    private List<ItemPair> itemPairs;
    private ItemPair selectItem;
    
    public ParamComboBox() {
    }

    public ParamComboBox(List<ItemPair> itemPairs) {
        this.itemPairs = itemPairs;
        Vector<String> items = new Vector<String>();
        if (itemPairs != null) {
            for (ItemPair itemPair : itemPairs) {
                items.add(itemPair.getStrCDisplay());
            }
            if (itemPairs.size() > 0) {
                selectItem = itemPairs.get(0);
            }
            setModel(new DefaultComboBoxModel<String>(items));
        }
        addActionListener(this);
    }

    public ParamComboBox(List<ItemPair> ips, Object value) {
        this.itemPairs = ips;
        Vector<String> items = new Vector<String>();
        int index = 0;
        if (itemPairs != null) {
            for (int i = 0; i < itemPairs.size(); i++) {
                // Compared as strings through value.toString(). When several items match, the last
                // one wins.
                if (value != null && itemPairs.get(i).getStrValue().equals(value.toString())) {
                    selectItem = itemPairs.get(i);
                    index = i;
                }
                items.add(itemPairs.get(i).getStrCDisplay());
            }
            setModel(new DefaultComboBoxModel<String>(items));
            setSelectedIndex(index);
        }
    }

    public ItemPair getSelectedPairItem() {
        // Reads the pair at the current index, so the returned pair follows the combo's current
        // selection.
        this.selectItem = itemPairs.get(getSelectedIndex());
        return this.selectItem;
    }

    /**
     * Replaces the whole model, so earlier items are gone. A null list leaves the current model in
     * place.
     */
    public void initData(List<ItemPair> ips, Object value) {
        this.itemPairs = ips;
        Vector<String> items = new Vector<String>();
        int index = 0;
        if (itemPairs != null) {
            for (int i = 0; i < itemPairs.size(); i++) {
                if (value != null && itemPairs.get(i).getStrValue().equals(value.toString())) {
                    selectItem = itemPairs.get(i);
                    index = i;
                }
                items.add(itemPairs.get(i).getStrCDisplay());
            }
            setModel(new DefaultComboBoxModel<String>(items));
            setSelectedIndex(index);
        }
    }

    public void setSelectedPairItem(ItemPair anObject) {
        if(anObject == null)
        	return;
        for (ItemPair itemPair : itemPairs) {
            // Matches by value, then selects by display text.
            if (anObject != null && itemPair.getStrValue().equals(anObject.getStrValue())) {
                selectItem = itemPair;
            }
        }
        setSelectedItem(selectItem.getStrCDisplay());
    }

}
