/*
 * Subclass whose type alone makes HelpFragment show its buttons instead of its greeting.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.help

class ArticleHelpFragment : HelpFragment()
