/*
 * Data for one item row: the item, its click and checked-change listeners, and whether delete mode
 * is on. sectionTitle is kept private.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import android.view.View
import android.widget.CompoundButton
import com.valvalio.android.brarelia.domain.item.Item

class ItemProperties(private val sectionTitle: String,
                     val item: Item,
                     val onClickListener: View.OnClickListener,
                     val deleteModeOn: Boolean,
                     val onItemSelectedChange: CompoundButton.OnCheckedChangeListener
)
