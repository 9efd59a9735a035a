package com.braberel.manager.ui.addressbook.bean

/**
 * Constants the address-book screens pass between each other and send to the server.
 */
class AddressParameter {

    /** Which kind of contacts a page shows; also the mailType the server takes ("0" internal, "1" external). */
    object TypeOfContacts {
        const val INTERNAL = 0
        const val EXTERNAL = 1
        /**
         * OWNER has no mailType; the server's mailType values are only "0" and "1".
         */
        const val OWNER = 2
    }

    /** The level of an organisation (orgType / userType of a contact): the same codes as the user types. */
    object UserType {
        const val platformType = "100"
        const val projectType = "101"
        const val companyType = "102"
    }

    /** The level chosen when adding an external contact: platform, company, project (picker index + 1). */
    object ChooseForType {
        /**
         * Picker index 0 maps to platform (1), and index 2 maps to project (3).
         */
        const val platform = 1
        const val company = 2
        const val project = 3
    }

    /** Which organisations the simple address chooser lists. */
    object GetListOfType {
        const val COMPANY = "company"
        const val PROJECT = "project"
    }
}
