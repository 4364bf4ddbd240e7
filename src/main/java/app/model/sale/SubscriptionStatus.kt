/*
 * Maps subscription states to integer codes stored in user records.
 */
package app.model.sale

enum class SubscriptionStatus(val status: Int) {
    ACTIVE(0),
    DISACTIVE(1),
}
