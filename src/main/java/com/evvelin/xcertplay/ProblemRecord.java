/*
 * Pairs a connection failure with a time in milliseconds as a value object. Two records are equal
 * only when both fields match, and the hash combines both fields. `problem` must be non-null,
 * because equals and hashCode call methods on it.
 */
package com.evvelin.xcertplay;

public final class ProblemRecord {
   public final ConnectionFailure problem;
   public final long atMillis;

   public ProblemRecord(ConnectionFailure problem, long atMillis) {
      super();
      this.problem = problem;
      this.atMillis = atMillis;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ProblemRecord) {
            ProblemRecord that = (ProblemRecord)other;
            if (this.problem.equals(that.problem) && this.atMillis == that.atMillis) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Long hash of the time plus 31 times the failure's hash, so records that differ in either
      // field usually hash apart.
      return ((Long)this.atMillis).hashCode() + 31 * this.problem.hashCode();
   }

   @Override
   public final String toString() {
      return "Record(problem=" + this.problem + ", atMillis=" + this.atMillis + ")";
   }
}
