package com.dorbera.app.ui.contacts

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorbera.app.data.api.ApiException
import com.dorbera.app.data.api.Contact
import com.dorbera.app.data.api.ContactPhone
import com.dorbera.app.data.api.ContactRequest
import com.dorbera.app.data.org.OrgRepository
import com.dorbera.app.ui.common.formatPhone

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Create or edit one contact. With no `contactId` argument it creates a new
 * contact; with one it loads that contact and updates it on save. A 409 on
 * save is shown as a duplicate-number message.
 */
class ContactEditViewModel
    @Inject
    constructor(
        savedStateHandle: SavedStateHandle,
        private val orgRepository: OrgRepository,
        private val contactsSource: ContactsSource,
    ) : ViewModel() {
        /** Home's import sends an E.164 number ("+…") in this argument instead of a contact id. */
        private val routeArg: String? = savedStateHandle.get<String>("contactId")

        /** The id this screen edits, or null when creating a new contact (also for a number or blank). */
        private val contactId: String? = routeArg?.takeUnless { it.isBlank() || it.startsWith("+") }

        /** True when editing an existing contact, false when creating one. */
        val isEditing: Boolean = contactId != null

        /** The contact being edited — retained so an edit can rebuild its phone list. */
        private var existing: Contact? = null

        private val uiState = MutableStateFlow(ContactEditUiState(phone = routeArg?.takeIf { it.startsWith("+") }.orEmpty()))
        val state: StateFlow<ContactEditUiState> = uiState.asStateFlow()

        init {
            // Only an edit loads; a new contact starts from the default state with label "mobile"
            // (and the imported number, if any).
            contactId?.let { load(it) }
        }

        fun setFirstName(value: String) {
            uiState.update { it.copy(firstName = value) }
        }

        fun setLastName(value: String) {
            uiState.update { it.copy(lastName = value) }
        }

        fun setPhone(value: String) {
            uiState.update { it.copy(phone = value) }
        }

        /** Validates the phone and saves the contact, creating or editing per [isEditing]. */
        fun save() {
            val current = uiState.value
            // Ignores a save while an earlier one is still marked as saving.
            if (current.saving) return
            val e164 =
                normalizeUsPhone(current.phone) ?: run {
                    // A number normalizeUsPhone rejects stops here, before any request is sent.
                    uiState.update { it.copy(error = INVALID_PHONE_ERROR) }
                    return
                }
            // Blank or whitespace-only names are sent as null, not as empty strings.
            val first = current.firstName.trim().ifEmpty { null }
            val last = current.lastName.trim().ifEmpty { null }
            // With both names blank, the formatted phone becomes the display name; first " Ann "
            // and last "" give "Ann".
            val display = listOfNotNull(first, last).joinToString(" ").ifEmpty { formatPhone(e164) }
            viewModelScope.launch {
                uiState.update { it.copy(saving = true, error = null) }
                val orgId =
                    orgRepository.selectedOrgId.value ?: run {
                        uiState.update { it.copy(saving = false) }
                        return@launch
                    }
                val request =
                    ContactRequest(
                        displayName = display,
                        firstName = first,
                        lastName = last,
                        phones =
                            if (contactId == null) {
                                listOf(ContactPhone(e164 = e164, label = current.label, isPrimary = true))
                            } else {
                                // An edit sends the whole phone list so the contact's other
                                // numbers are kept. If the load never succeeded, existing is null
                                // and only the new number is sent.
                                updatedPhones(e164, current.label)
                            },
                    )
                try {
                    if (contactId == null) {
                        contactsSource.create(orgId, request)
                    } else {
                        contactsSource.update(orgId, contactId, request)
                    }
                    uiState.update { it.copy(saving = false, error = null, saved = true) }
                } catch (ce: CancellationException) {
                    throw ce
                } catch (e: Exception) {
                    // The typed fields are kept, so the user can correct them and save again.
                    uiState.update { it.copy(saving = false, error = saveError(e)) }
                }
            }
        }

        /** Loads [id] and seeds the form from its primary phone. */
        private fun load(id: String) {
            viewModelScope.launch {
                uiState.update { it.copy(loading = true, error = null) }
                val orgId =
                    orgRepository.selectedOrgId.value ?: run {
                        uiState.update { it.copy(loading = false) }
                        return@launch
                    }
                try {
                    val contact = contactsSource.get(orgId, id)
                    existing = contact
                    // Only this phone fills the form; the full list stays in existing for
                    // updatedPhones on save.
                    val phone = primaryPhone(contact)
                    uiState.update {
                        it.copy(
                            loading = false,
                            firstName = contact.firstName.orEmpty(),
                            lastName = contact.lastName.orEmpty(),
                            phone = phone?.e164.orEmpty(),
                            label = phone?.label ?: DEFAULT_LABEL,
                            error = null,
                        )
                    }
                } catch (ce: CancellationException) {
                    throw ce
                } catch (e: Exception) {
                    uiState.update { it.copy(loading = false, error = messageOf(e)) }
                }
            }
        }

        /**
         * The full phone list to send on an edit: the existing phones without the
         * primary one (or the first, if none is primary), followed by the new
         * number and label as the primary phone.
         */
        private fun updatedPhones(
            e164: String,
            label: String,
        ): List<ContactPhone> {
            val phones = existing?.phones.orEmpty()
            // When no phone is flagged primary, the first phone is the one replaced. For example,
            // [A, B*, C] gives [A, C, new*], and an empty list gives just [new*].
            val primary = phones.indexOfFirst { it.isPrimary }.let { if (it < 0) 0 else it }
            val rest = phones.filterIndexed { index, _ -> index != primary }
            return rest + ContactPhone(e164 = e164, label = label, isPrimary = true)
        }

        /** Maps a save failure to something the form can show, calling out a duplicate. */
        private fun saveError(failure: Throwable): String =
            if (failure is ApiException && failure.statusCode == HTTP_CONFLICT) {
                CONFLICT_ERROR
            } else {
                messageOf(failure)
            }
    }
