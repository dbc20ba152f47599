package navigation

/** [utils.NavigationHelper] under the name AddAppointmentsFragment imports. */
typealias NavigationHelper = utils.NavigationHelper
