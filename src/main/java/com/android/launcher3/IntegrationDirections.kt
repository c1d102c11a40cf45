/*
 * Navigation directions for the home-to-integrations action.
 */
package com.android.launcher3

import android.os.Bundle
import androidx.navigation.NavDirections
import projekt.launcher.R

/** From the home page to the integrations page; its arguments carry first_run. */
class IntegrationDirections : NavDirections {
    private val args = Bundle()

    override fun getActionId() = R.id.action_homeFragment_to_integrationsFragment

    /**
     * Returns the bundle itself, not a copy, so anything put into it travels with the navigation.
     */
    override fun getArguments() = args
}
