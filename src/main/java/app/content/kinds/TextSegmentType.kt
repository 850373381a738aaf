/*
 * Defines a closed set of four text segment kinds.
 */
package app.content.kinds

enum class TextSegmentType { Paragraph, Span, VerbatimTts, String }
