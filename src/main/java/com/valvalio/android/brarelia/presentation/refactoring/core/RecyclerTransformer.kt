/*
 * Turns lists of clients or items into the single row list a RecyclerView shows. The functions
 * chain by their types: a list is narrowed by keywords, grouped into a map keyed by an uppercase
 * initial or "#", each group becomes row objects carrying callbacks, headers may be prepended per
 * group, and the map is flattened. Group order follows first appearance in the input, because
 * groupBy keeps insertion order.
 */
package com.valvalio.android.brarelia.presentation.refactoring.core

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.refactoring.clients.ClientItem
import com.valvalio.android.brarelia.presentation.refactoring.clients.ClientProperties
import com.valvalio.android.brarelia.presentation.refactoring.headers.TextHeaderItem
import com.valvalio.android.brarelia.presentation.refactoring.headers.TextHeaderProperties
import com.valvalio.android.brarelia.presentation.refactoring.items.ItemLineItem
import com.valvalio.android.brarelia.presentation.refactoring.items.ItemProperties
import java.util.Locale

object RecyclerTransformer {

    // Given a list of clients, and a list of "keywords", return a list of clients
    // where EVERY keyword is found in at least one field like client name, address, city, etc.
    fun List<Client>.filterOutClientsThatDoNotMatchQuery(
        keywords: List<String>,
    ) : List<Client> {
        // Keywords are compared as given against lowercased fields, so callers must pass lowercase
        // keywords or mixed-case ones never match. An empty keyword list keeps every client, since
        // all() on an empty list is true. Example: ["main", "spr"] keeps a client at "12 Main St"
        // in "Springfield".
        return filter { client ->
            keywords.all () { keyword ->
                client.clientSearchFields().any { it.contains(keyword) }
            }
        }
    }

    /**
     * Lowercasing uses the default locale, so case folding follows the device's locale rules.
     */
    private fun Client.clientSearchFields() = listOf(name,
            address.address1,
            address.address2,
            address.city,
            address.state,
            address.zip
        ).map() {
        it.lowercase(Locale.getDefault())
    }

    fun List<Item>.filterOutItemsThatDoNotMatchQuery(
        keywords: List<String>,
    ) : List<Item> {
        // Only the item name is searched; the same lowercase-keyword rule and empty-list behaviour
        // apply as for clients.
        return filter { item ->
            keywords.all () { keyword ->
                item.name.lowercase(Locale.getDefault()).contains(keyword)
            }
        }
    }

    // Construct the map using letters as keys.
    // If a client's name is empty, doesn't start with a letter,
    // or some weird code point,
    // return list of all other clients with the key '#'
    fun List<Client>.groupClientsByLetterOrSymbol(
    ): Map<String, List<Client>> {
        // Only ASCII A–Z initials get their own key: "émile" uppercases to 'É', which is outside
        // the range, so it lands under "#", as does "3M".
        return groupBy { client ->
            if (client.name.isEmpty()) {
                "#"
            } else if (client.name[0].uppercaseChar() <= 'Z'
                && client.name[0].uppercaseChar() >= 'A'
            ) {
                client.name[0].uppercaseChar().toString()
            } else {
                "#"
            }
        }
    }

    fun List<Item>.groupItemsByLetterOrSymbol(
    ): Map<String, List<Item>> {
        // Same bucketing rule as for clients, applied to item names.
        return groupBy { item ->
            if (item.name.isEmpty()) {
                "#"
            } else if (item.name[0].uppercaseChar() <= 'Z'
                && item.name[0].uppercaseChar() >= 'A'
            ) {
                item.name[0].uppercaseChar().toString()
            } else {
                "#"
            }
        }
    }

    fun Map<String, List<Client>>.mapGroupOfClientsToGroupOfClientItems(
        onClickListener: (Client) -> Unit
    ) : Map<String, List<RecyclerItem<RecyclerView.ViewHolder>>> {
        // The group key is passed on as the section title, so each row knows its letter section.
        return mapValues { group ->
            group.value.map { client ->
                val clientViewClickListener = object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        onClickListener.invoke(client)
                    }
                }
                val clientProperties = ClientProperties(
                    sectionTitle = group.key,
                    client = client,
                    onClickListener = clientViewClickListener)
                ClientItem(properties = clientProperties)
            }
        }
    }

    fun Map<String, List<Item>>.mapGroupOfItemsToGroupOfItemItems(
        onClickListener: (Item) -> Unit,
        brareliaExperiment: Experiment,
        preferenceStore: PreferenceStore,
        deleteModeOn: Boolean,
        onItemSelectedChanged: (Item, Boolean) -> Unit,
        ) : Map<String, List<RecyclerItem<RecyclerView.ViewHolder>>> {
        return mapValues { group ->
            group.value.map { item ->
                val itemViewClickListener = object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        onClickListener.invoke(item)
                    }
                }
                // Passes the new checked state together with the item so the caller can track the
                // selection.
                val onItemSelectedChangedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                    onItemSelectedChanged.invoke(item, isChecked)
                }
                val itemProperties = ItemProperties(
                    sectionTitle = group.key,
                    item = item,
                    deleteModeOn = deleteModeOn,
                    onClickListener = itemViewClickListener,
                    onItemSelectedChange = onItemSelectedChangedListener
                    )
                ItemLineItem(
                    brareliaExperiment = brareliaExperiment,
                    properties = itemProperties,
                    preferenceStore = preferenceStore)
            }
        }
    }

    fun Map<String, List<RecyclerItem<RecyclerView.ViewHolder>>>.flattenAllGroupsToSingleList(
    ) : List<RecyclerItem<RecyclerView.ViewHolder>> {
        // Concatenates groups in map iteration order; call it after prepending headers so each
        // header sits just before its group's rows.
        return entries.map { it.value }.flatten()
    }

    fun Map<String, List<RecyclerItem<RecyclerView.ViewHolder>>>.prependEachGroupWithTextHeaderItem(
    ): Map<String, List<RecyclerItem<RecyclerView.ViewHolder>>> {
        return mapValues { group ->
            val groupText = group.key
            // Copies each group into a new mutable list so inserting the header at index 0 leaves
            // the input lists unchanged; the key is passed as both header properties.
            group.value.toMutableList().apply {
                this.add(0, TextHeaderItem(TextHeaderProperties(groupText, groupText)))
            }
        }
    }
}
