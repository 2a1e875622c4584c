/*
 * Declares Routine as a class with no members or behavior.
 */
package telratro.allfitnesslift.MainPages

class Routine
