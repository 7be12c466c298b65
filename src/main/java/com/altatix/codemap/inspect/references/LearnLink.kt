/*
 * Declares LearnLink, a class with no members or state.
 */
package com.altatix.codemap.inspect.references

class LearnLink
