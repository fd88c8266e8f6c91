/*
 * A marker type with no members.
 */
package service

interface ServiceListener
