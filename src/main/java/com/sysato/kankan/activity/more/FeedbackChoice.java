/*
 * Plain holder pairing a choice type number with its display text.
 */
package com.sysato.kankan.activity.more;

class FeedbackChoice
{
    int choiceType;
    String choiceText;
}
