/*
 * Request body with the contractor and homeowner signature URLs, either of which may be null,
 * wrapped under a data field.
 */
package com.valvalio.android.brarelia.domain.changeorder

class UpdateSignatureRequest(val data: SignatureData) {

  class SignatureData(val contractorSignatureUrl: String?,
                      val homeownerSignatureUrl: String?)

}
