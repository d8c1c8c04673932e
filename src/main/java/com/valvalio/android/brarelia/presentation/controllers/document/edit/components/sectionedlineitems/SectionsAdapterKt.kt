/*
 * Returns copies of the sections with their section and item edit flags replaced, putting the
 * items into new mutable lists.
 */
@file:JvmName("SectionsAdapterKt")

package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

fun List<Section>.updateEditFlags(editSections: Boolean, editItems: Boolean): List<Section> =
  map { section ->
    section.copy(
      items = section.items.map { item -> item.copy(editing = editItems) }.toMutableList(),
      editing = editSections,
      editingItems = editItems
    )
  }
