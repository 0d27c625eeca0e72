package com.welmerex.component.table.block;

/**
 * What a {@link BlockTable} opens to edit an expanded cell; a block table that expands in place
 * returns none.
 */
public interface IBlockTableEditor {
}
