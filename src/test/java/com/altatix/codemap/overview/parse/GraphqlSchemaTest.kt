/*
 * Checks GraphqlSchema.parseOperations: the schema block renames the query root, extend adds root
 * fields, and each operation carries its 1-based line.
 */
package com.altatix.codemap.overview.parse

import com.altatix.codemap.overview.parse.GraphqlSchema.Operation
import kotlin.test.Test
import kotlin.test.assertEquals

class GraphqlSchemaTest {
    @Test fun `reads root fields through schema aliases and extensions`() {
        val text = "schema { query: RootQuery }\ntype RootQuery {\n  user(id: ID!): User\n}\n" +
            "type Mutation { addUser(name: String): User }\nextend type RootQuery { me: User }\ntype User { id: ID }\n"
        assertEquals(listOf(Operation("user", "query", 3), Operation("addUser", "mutation", 5), Operation("me", "query", 6)), GraphqlSchema.parseOperations(text))
        // A broken type declaration empties the whole result rather than keeping the valid part.
        assertEquals(emptyList(), GraphqlSchema.parseOperations("type Query { a: A }\ntype {"))
    }
}
